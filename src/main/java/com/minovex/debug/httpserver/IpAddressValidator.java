package com.minovex.debug.httpserver;

import java.util.regex.Pattern;

/**
 * Accepts dotted IPv4 addresses only (four numbers 0-255), so IPv6 interface addresses are skipped.
 */
public class IpAddressValidator {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isValid(String address) {
        return address != null && IPV4.matcher(address).matches();
    }
}
