/*
 * An emission record holding exactly Program's six fields, nothing more.
 */
package sn.safina.safinagroupe.rest.Emission;

import sn.safina.safinagroupe.rest.Program;

public class Emission extends Program {
}
