/*
 * Friday programme record; all six fields and accessors come from Program.
 */
package sn.safina.safinagroupe.rest.ProgramVendredi;

import sn.safina.safinagroupe.rest.Program;

public class Vendredi extends Program {
}
