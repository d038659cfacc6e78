/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.pelverex.recorder;

public class DataBindingTriggerClass {

}
