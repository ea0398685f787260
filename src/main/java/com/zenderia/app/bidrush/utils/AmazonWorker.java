/*
 * Offers a shared instance via getInstance, though the public constructor still lets callers build
 * separate ones.
 */
package com.zenderia.app.bidrush.utils;

public class AmazonWorker
{
    private static AmazonWorker instance = new AmazonWorker();

    public static AmazonWorker getInstance()
    {
        return instance;
    }

    private String mAwsAccessKey, mAwsSecretKey;

    public AmazonWorker()
    {
        mAwsAccessKey = "";
        mAwsSecretKey = "";
    }

    public void uploadImageToBucket()
    {

    }
}
