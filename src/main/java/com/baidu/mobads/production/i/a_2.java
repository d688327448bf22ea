/*
 * Configures a preroll-slot request object, held in w, from the context and id given to the
 * constructor, and hands that same object to the inherited request path; both getAdRequestInfo and
 * r return it.
 */
package com.baidu.mobads.production.i;

import android.content.Context;

import com.baidu.a.a.b;
import com.baidu.mobads.b_2;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.production.c.c;
import com.baidu.mobads.vo.d;

public class a_2 extends c {

    private com.baidu.mobads.production.h.a_2 w;

    @Override
    public IXAdRequestInfo getAdRequestInfo() {
        return r();
    }

    public a_2(Context ctx, String id) {
        super(ctx);
        setId(id);
        setActivity(ctx);
        setAdSlotBase(null);
        
        o = IXAdConstants4PDK.SlotType.SLOT_TYPE_PREROLL;
        w = new com.baidu.mobads.production.h.a_2(
                getApplicationContext(), getActivity(), IXAdConstants4PDK.SlotType.SLOT_TYPE_PREROLL, this);
        w.f(b_2.PrerollVideoNative.a());
        w.d(id);
    }

    @Override
    public void a(b adSize) {
        int width = adSize.a();
        int height = adSize.b();
        // Only a size with both sides positive is copied; for example 0 by 250 leaves the earlier
        // width and height on w unchanged.
        if (width > 0 && height > 0) {
            w.d(width);
            w.e(height);
        }
    }

    @Override
    public d r() {
        return this.w;
    }

    @Override
    public void request() {
        super.a(w);
    }

}
