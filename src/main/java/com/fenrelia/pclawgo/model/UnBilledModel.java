/*
 * Wraps a list of UnBilledTime entries in the unBilledValues field.
 */
package com.fenrelia.pclawgo.model;

import java.util.List;

public class UnBilledModel {

    public List<UnBilledTime> unBilledValues;
}
