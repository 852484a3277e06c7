/*
 * Holds one shared constant: the base address that logs are uploaded to.
 */
package com.elrodex.gwcn;

public class Config {
    public final static String UploadLogUrl="http://192.168.8.61:9901";
}
