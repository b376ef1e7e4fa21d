/* Stand-in for one of SpinKit's loading styles, which no registry serves: a plain drawable. */
package com.github.ybq.android.spinkit.h;

import com.github.ybq.android.spinkit.g.f;

public class c_2 extends f {
}
