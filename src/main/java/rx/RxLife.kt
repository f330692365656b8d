package rx

import androidx.lifecycle.LifecycleOwner
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.rxjava3.core.Observable

/** Delivers on the main thread and disposes when [owner] is destroyed. */
fun <T : Any> Observable<T>.bindLife(owner: LifecycleOwner): ObservableLife<T> = lifeOnMain(owner)
