package com.cyrator.mehrdad;

// A screen of the wider app; the starter only declares a field of it.
public class codes {
}
