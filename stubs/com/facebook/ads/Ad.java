// Stand-in for Facebook's Ad (an ad service, not rebuilt): the type that its callbacks receive.
package com.facebook.ads;

public interface Ad {
}
