/*
 * Declares an empty model type with no fields or methods.
 */
package com.fenrelia.pclawgo.model;

public class ClientAccountDetailItem {

}
