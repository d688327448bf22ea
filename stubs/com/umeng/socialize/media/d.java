// Stand-in for the umeng share SDK's obfuscated media base class com.umeng.socialize.media.d: the
// type of a share's image (UMImage is one).
package com.umeng.socialize.media;

public abstract class d {
}
