/*
 * A Program with nothing added, giving Sunday rows their own type.
 */
package sn.safina.safinagroupe.rest.ProgramDimanche;

import sn.safina.safinagroupe.rest.Program;

public class Dimanche extends Program {
}
