/*
 * Fare classes with numeric codes, mapped back from a code by getFareTypeByValue.
 */
package com.welvatec.b2c.service.models.flight;

public enum FareType
{
    PROMO(0), ECONOMY(1), ECOHIGH(2), BUSINESS(3), FIRST(9);

    public int value;

    FareType(int type)
    {
        this.value = type;
    }
    
    /**
     * Code 4 also maps to PROMO, and other codes are matched by value. Any code with no match,
     * such as 5, falls back to ECONOMY rather than null.
     */
    public static FareType getFareTypeByValue(int type)
    {
        if(type == 4)
            return PROMO;
        FareType[] fareTypes = FareType.values();
        for(FareType fareType : fareTypes)
            if(fareType.getValue() == type)
                return fareType;
        return FareType.ECONOMY;
    }

    public int getValue()
    {
        return value;
    }
}
