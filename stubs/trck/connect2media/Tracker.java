/*
 * Stand-in for the outside tracker library: the game only declares a field of this type
 * (X.tracker) and never calls it, so the type is all there is.
 */
package trck.connect2media;

public class Tracker {
}
