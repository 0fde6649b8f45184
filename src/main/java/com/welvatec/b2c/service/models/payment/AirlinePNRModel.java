package com.welvatec.b2c.service.models.payment;

import java.io.Serializable;

public class AirlinePNRModel implements Serializable
{
}
