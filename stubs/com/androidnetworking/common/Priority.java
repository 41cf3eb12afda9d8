/*
 * Stand-in for Fast Android Networking (see AndroidNetworking).
 */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH
}
