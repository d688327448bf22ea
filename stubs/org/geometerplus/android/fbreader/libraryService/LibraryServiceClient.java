// Stand-in for FBReader's LibraryServiceClient: the same in-process bookmark store.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

public class LibraryServiceClient extends BookCollectionShadow {
	public void bind(Context context, Runnable onBindAction) {
		bindToService(context, onBindAction);
	}
}
