// Stand-in for FBReader's NetworkLibrary (the app only declares fields of this type).
package org.geometerplus.fbreader.network;

public class NetworkLibrary {
}
