/* Stand-in for the Tencent ad SDK (an ad service, not rebuilt): the size asked for an ad. */
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
