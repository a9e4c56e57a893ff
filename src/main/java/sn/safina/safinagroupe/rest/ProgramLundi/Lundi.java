/*
 * Monday programme record; adds nothing to Program, only a separate type.
 */
package sn.safina.safinagroupe.rest.ProgramLundi;

import sn.safina.safinagroupe.rest.Program;

public class Lundi extends Program {
}
