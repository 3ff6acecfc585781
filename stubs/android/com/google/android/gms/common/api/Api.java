// Stand-in for Google Play services' Api: a marker naming a service a client may use.
package com.google.android.gms.common.api;

public final class Api {
}
