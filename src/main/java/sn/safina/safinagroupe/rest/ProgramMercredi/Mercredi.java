/*
 * Wednesday programme record with only the fields inherited from Program.
 */
package sn.safina.safinagroupe.rest.ProgramMercredi;

import sn.safina.safinagroupe.rest.Program;

public class Mercredi extends Program {
}
