// Stand-in for Google Play services' OnCompleteListener (Google's own repository can't be reached here).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {

    void onComplete(@NonNull Task<TResult> task);
}
