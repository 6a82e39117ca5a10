/*
 * Both methods decode the same fixed Base64 literal, with the CRLF flag, and return the bytes as a
 * String in the platform charset.
 */
package jaltelin.comp.pclauncher.moreapp;

import android.util.Base64;

public class Feature {

    public static String getApps(){

        return new String(Base64.decode("EDIT_HERE".getBytes(),
                Base64.CRLF));
    }

    public static String getGames(){

        return new String(Base64.decode("EDIT_HERE".getBytes(),
                Base64.CRLF));
    }
}
