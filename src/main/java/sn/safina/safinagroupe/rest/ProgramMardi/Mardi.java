/*
 * Tuesday programme record, identical in content to Program, kept as its own type.
 */
package sn.safina.safinagroupe.rest.ProgramMardi;

import sn.safina.safinagroupe.rest.Program;

public class Mardi extends Program {
}
