// Stand-in for the ImmersionBar library, the other obfuscated build (com.b.a.f): the same as
// com.a.a.e under this build's names: f() = apply, g() = release.
package com.b.a;

import android.app.Activity;

import com.a.a.e;

public class f extends e {

    protected f(Activity activity) {
        super(activity);
    }

    public static f a(Activity activity) {
        return new f(activity);
    }

    @Override
    public f a(boolean darkFont, float darkenFraction) {
        super.a(darkFont, darkenFraction);
        return this;
    }

    @Override
    public f a(int statusBarColorRes) {
        super.a(statusBarColorRes);
        return this;
    }

    public void f() {
        a();
    }

    public void g() {
        b();
    }
}
