package sn.telecom.excafstreaming.rest.eutou;

import sn.telecom.excafstreaming.rest.vod.Vod;

/**
 * A video of GET /eutou: the same five fields as a VOD item.
 */
public class Eutou extends Vod {
}
