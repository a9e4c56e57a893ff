/*
 * Saturday programme record: a Program subclass with an empty body.
 */
package sn.safina.safinagroupe.rest.ProgramSamedi;

import sn.safina.safinagroupe.rest.Program;

public class Samedi extends Program {
}
