/*
 * Base observer for remote calls: it adds its subscription to the optional CompositeDisposable,
 * passes each item to onSuccess and each error to onFailure, which by default toasts the error's
 * display message.
 */
package com.torrato.shuanyrhc.remote.base

import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The observer every remote call subscribes with: kept in [disposables], failures as [ApiException]. */
abstract class ApiObserver<T>(private val disposables: CompositeDisposable?) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        disposables?.add(d)
    }

    override fun onNext(t: T & Any) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        // Other throwables become an ApiException with code -1 and their message.
        onFailure(e as? ApiException ?: ApiException(-1, e.message))
    }

    override fun onComplete() {}

    abstract fun onSuccess(t: T?)

    open fun onFailure(e: ApiException) {
        ToastHelper.show(e.displayMessage)
    }
}
