/*
 * Functional interface supplying a Retrofit Call, implementable by a lambda or method reference.
 */
package vellavio.ru.relaxfm.model.cashe;

import retrofit2.Call;

@FunctionalInterface
public interface RCall<T> {
    Call<T> rCall();
}
