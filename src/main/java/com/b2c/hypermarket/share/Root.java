package com.b2c.hypermarket.share;

public class Root {

    /**
     * The store's server: the system properties hypermarket.api_root and hypermarket.img_root point
     * a run elsewhere, such as at the stand-in in stubs/.
     */
    public static final String API_ROOT = System.getProperty("hypermarket.api_root", "http://www.store.example/chmapi/services/chmtest/");
    public static final String IMG_ROOT = System.getProperty("hypermarket.img_root", "http://img.store.example/chmstatic/images/products/");


    /**
     * 60*1000 = 60000 ms, one minute.
     */
    public static final int SESSION_TIME = 60*1000; //milli second
    public static final int MINIMUM_PURCHASE_AMT = 500;
    /**
     * Both timeouts are in milliseconds: 1000*6 = 6000 ms, six seconds.
     */
    public static final int CONNECTION_TIME_OUT = 1000*6;
    public static final int SOCKET_TIME_OUT =  1000*6;


     public enum EXCEPTION{
         NOTHING,SOCKET,CONNECTION,FAIL;
     }
}
