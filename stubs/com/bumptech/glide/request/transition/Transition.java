// Stand-in for Glide's Transition: how a loaded resource is shown; loads here hand none (null).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
