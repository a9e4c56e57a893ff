package sn.safina.safinagroupe.rest.modele_channel;

/**
 * What the *Data stores' createProgram return; nothing reads it.
 */
public class Chaine {
}
