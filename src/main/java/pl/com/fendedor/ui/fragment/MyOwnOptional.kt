/*
 * Wraps one value, which may itself be null, in a covariant holder.
 */
package pl.com.fendedor.ui.fragment

class MyOwnOptional<out T>(val value : T)
