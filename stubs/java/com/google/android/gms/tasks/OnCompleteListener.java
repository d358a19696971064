/* Stand-in for Google Play services' tasks: see Task.java. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
