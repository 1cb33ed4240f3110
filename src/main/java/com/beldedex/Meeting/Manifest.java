/*
 * Holds the app's custom permission name as a string constant.
 */
package com.beldedex.Meeting;

public final class Manifest { 
  public static final class permission { 
    public static final String Meeting=	"getui.permission.GetuiService."	+	"com.beldedex.Meeting";
  }
}
