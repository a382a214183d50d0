/*
 * QQLoginManager.login calls one of these methods per attempt and passes a JsonObjectAgent profile
 * on success.
 */
package thirdlib;

import org.jetbrains.annotations.NotNull;

/**
 * The answer of an outside sign-in: the result on success, a message to show on failure.
 */
public interface ResultCallback<T> {
    void onFailed(@NotNull String message);

    void onSuccess(T result);
}
