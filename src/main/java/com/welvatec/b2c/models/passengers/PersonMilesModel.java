/*
 * An empty serializable type with no fields or methods.
 */
package com.welvatec.b2c.models.passengers;

import java.io.Serializable;

public class PersonMilesModel implements Serializable {
}
