/*
 * Plain holder whose uppercase field names become the JSON keys of the encrypted id request.
 */
package com.minovex.luidlibrary;

class LUIDRequestEntity {
    String DEVICEID;
    String IMSI;
    String GAID;
    String UUID;
}
