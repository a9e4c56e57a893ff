/*
 * Thursday programme record: Program's fields and methods, no members of its own.
 */
package sn.safina.safinagroupe.rest.ProgramJeudi;

import sn.safina.safinagroupe.rest.Program;

public class Jeudi extends Program {
}
