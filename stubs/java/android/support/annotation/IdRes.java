// Stand-in for android.support.annotation.IdRes: marks an int that holds a view id.
package android.support.annotation;

public @interface IdRes {
}
