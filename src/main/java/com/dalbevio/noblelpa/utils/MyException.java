/*
 * Collects the program's custom checked exception types as static nested classes of one holder.
 * Each extends Exception and adds no fields, constructors or messages. Callers therefore tell
 * failures apart only by the type they catch, not by any detail carried inside.
 */
package com.dalbevio.noblelpa.utils;

public class MyException {
    public static class AuthricateServerException extends Exception {
    }
    public static class AuthricateClientException extends Exception {
    }


    public static class GetBoundProfilePackageException extends Exception {
    }


    public static class EUICCInfo1Exception extends Exception {
    }

    public static class PrepareDownloadException extends Exception {
    }

    public static class BppException extends Exception {
    }
    public static class JsonException extends Exception {
    }


    public static class NetException extends Exception {
    }

    public static class InstallException extends Exception {
    }


    public static class SDNoExistsException extends Exception { }


    public static class AuthricateResultException extends Exception {
    }

    public static class ChallengeNullException extends Exception {
    }

    public static class TimeOutException extends Exception {
    }

    public static class FileException extends Exception {
    }
}
