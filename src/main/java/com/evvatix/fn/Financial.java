/*
 * Time-value-of-money and depreciation functions on doubles, reached through the single INSTANCE.
 * Money paid out and money received carry opposite signs, so fv, pmt and pv return the negation of
 * the amount they compute. pmt feeds ipmt, and both feed ppmt. npv feeds mirr, and rate repeats
 * rateIteration from an initial guess until the value settles. No method keeps state between
 * calls.
 */
package com.evvatix.fn;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;
import unnamed.TypeConverter;

public final class Financial {
    public static final Financial INSTANCE = new Financial();

    // Next approximation of the interest rate, used by rate()
    public final double rateIteration(double g, double nper, double pmt, double pv, double fv, int type) {
        // The numerator growth * total + pv + fv expands to pv*(1+g)^nper plus the payment term
        // times ((1+g)^nper - 1) plus fv. Subtracting it over the denominator is a Newton-style
        // step toward the g where that sum is zero. A g of 0 divides by zero in pmtTerm.
        double onePlusRate = 1 + g;
        double growth = Math.pow(onePlusRate, nper) - 1;
        double pmtTerm = (type * g + 1) / g * pmt;
        double total = pv + pmtTerm;
        return g - (growth * total + pv + fv) / (nper * ((1 + growth) / onePlusRate) * total - growth * pmtTerm / g);
    }

    public final double db(double cost, double salvage, double life, int period, int month) {
        // The fixed rate is rounded to three decimals before use; cost 1000, salvage 100 and life
        // 5 give 1 - 0.1^0.2 = 0.369.
        double rate = MoreMath.INSTANCE.round(1.0 - Math.pow(salvage / cost, 1.0 / life), 3);
        if (month <= 0) {
            month = 12;
        }

        int lastPeriod = (int)life;
        if (month < 12) {
            ++lastPeriod;
        }

        if (period > lastPeriod) {
            return 0.0;
        }

        double total = cost * rate * month / 12;
        if (period == 1) {
            return total;
        }

        // Accumulates depreciation for periods 2 to period - 1 on the declining balance; the first
        // period's prorated amount is already in total. In the example, period 2 skips this loop
        // and returns (1000 - 369) * 0.369 = 232.839.
        for(int p = 2; p <= period - 1; ++p) {
            total += (cost - total) * rate;
        }

        if (month < 12 && period == lastPeriod) {
            return (12 - month) * ((cost - total) * rate) / 12;
        }

        double current = (cost - total) * rate;
        double maxTotal = cost - salvage;
        // Caps cumulative depreciation at cost minus salvage and returns 0 rather than a negative
        // amount.
        if (current + total > maxTotal) {
            current = maxTotal - total;
        }

        return current < 0.0 ? 0.0 : current;
    }

    public final double ddb(double cost, double salvage, double life, double period, double factor) {
        if (factor <= 0.0) {
            factor = 2.0;
        }

        if (period > life) {
            return 0.0;
        }

        double total = 0.0;
        for(int i = 1; i <= period - 1; ++i) {
            // Sums the depreciation of prior periods. With a fractional period the loop stops at
            // the largest whole i not above period - 1. For cost 1000 and life 5, period 1 skips
            // the loop and gives 1000 * 2 / 5 = 400.
            total += (cost - total) * factor / life;
        }

        double current = (cost - total) * factor / life;
        double maxTotal = cost - salvage;
        if (current + total > maxTotal) {
            current = maxTotal - total;
        }

        return current < 0.0 ? 0.0 : current;
    }

    public final double fv(double rate, double nper, double pmt, double pv, int type) {
        double onePlusRate = 1.0d + rate;
        double pow = Math.pow(onePlusRate, nper);
        double payments = (pmt * (pow - 1.0d)) / rate;
        if (type > 0) {
            payments *= onePlusRate;
        }

        return -(payments + (pv * pow));
    }

    public final double ipmt(double rate, double per, double nper, double pv, double fv, int type) {
        // Interest in period per is minus rate times the balance at the start of that period; rate
        // 0.1, pv 1000, per 1 and type 0 give -100.
        double payment = pmt(rate, nper, pv, fv, type);
        if (type == 1) {
            // For payments at period start, the exponent is per - 2 and the payment is added to
            // pv.
            // There is no interest yet in the first period.
            if (per == 1) {
                return 0.0;
            }
            double pow = Math.pow(1 + rate, per - 2);
            return -rate * (pv + payment) * pow - (payment * (pow - 1));
        }

        double pow = Math.pow(1 + rate, per - 1);
        return -rate * pv * pow - (payment * (pow - 1));
    }

    public final double mirr(Object[] values, double financeRate, double reinvestRate) {
        if (values == null) {
            return 0.0;
        }

        // Zeros go into the opposite list so both series keep each cash flow at its original
        // period.
        ArrayList<Double> positives = new ArrayList<>();
        ArrayList<Double> negatives = new ArrayList<>();
        int count = values.length;
        Iterator iterator = ArrayIteratorKt.iterator(values);

        while(iterator.hasNext()) {
            Object item = iterator.next();
            double value = TypeConverter.INSTANCE.toDoubleValue(item);
            if (value < 0.0) {
                negatives.add(value);
                positives.add(0.0);
                continue;
            }

            negatives.add(0.0);
            positives.add(value);
        }

        // npv discounts from period 1. Multiplying the positive flows by (1+reinvestRate)^count
        // carries them to the last period, and multiplying the negative ones by (1+financeRate)
        // brings them to period 0. The (count-1)th root of the ratio, minus 1, is the rate.
        return Math.pow(-(npv(reinvestRate, positives.toArray(new Object[0])) * Math.pow(reinvestRate + 1, count)) / (npv(financeRate, negatives.toArray(new Object[0])) * (financeRate + 1)), 1.0 / (count - 1)) - 1;
    }

    public final double nper(double rate, double pmt, double pv, double fv, int type) {
        return Math.log((pmt*(1+rate*type)/rate - fv)/(pmt*(1+rate*type)/rate + pv)) / Math.log(1 + rate);
    }

    public final double npv(double rate, Object[] values) {
        double sum = 0;
        if (values != null) {
            Iterator iterator = ArrayIteratorKt.iterator(values);
            int period = 0;

            while(iterator.hasNext()) {
                Object item = iterator.next();
                // The prefix increment discounts the first value by one full period: rate 0.1 with
                // values 110 and 121 gives 100 + 100 = 200.
                sum += TypeConverter.INSTANCE.toDoubleValue(item) / Math.pow(rate + 1, ++period);
            }

            return sum;
        }

        return sum;
    }

    public final double pmt(double rate, double nper, double pv, double fv, int type) {
        // rate 0.1, nper 2, pv 1000 and fv 0 give 100 * 1.21 / 0.21 = 576.19, which is returned as
        // -576.19.
        double payment = ((pv * rate * Math.pow(1.0d + rate, nper)) / (Math.pow(rate + 1.0d, nper) - 1.0d)) + ((fv * rate) / (Math.pow(rate + 1.0d, nper) - 1.0d));
        if (type > 0) {
            payment /= (1.0d + rate);
        }

        return -payment;
    }

    public final double ppmt(double rate, double per, double nper, double pv, double fv, int type) {
        return pmt(rate, nper, pv, fv, type) - ipmt(rate, per, nper, pv, fv, type);
    }

    public final double pv(double rate, double nper, double pmt, double fv, int type) {
        double beginningAdjustment = type > 0 ? rate * (Math.pow(1.0d + rate, nper) - 1.0d) : 0.0d;
        return -(((pmt * (beginningAdjustment + (Math.pow(1.0d + rate, nper) - 1.0d))) / rate) / Math.pow(1.0d + rate, nper) + (fv / Math.pow(1.0d + rate, nper)));
    }

    public final double rate(double nper, double pmt, double pv, double fv, int type) {
        double guess;
        if (pmt * fv < 0.0) {
            guess = Math.abs((fv - (nper * pmt)) / (3 * (Math.pow(nper - 1, 2.0) * pmt + pv - fv)));
        }
        else {
            guess = Math.abs((nper * pmt + pv + fv) / (nper * pv));
        }

        // previous starts at Double.MAX_VALUE, so at least one iteration runs. The loop stops when
        // successive guesses differ by at most 1e-7 after rounding, or after 100 iterations.
        double previous = Double.MAX_VALUE;
        int iterations = 0;
        while(MoreMath.INSTANCE.round(Math.abs(guess - previous), 7) > 1.0E-7 && iterations < 100) {
            double current = guess;
            guess = rateIteration(current, nper, pmt, pv, fv, type);
            previous = current;
            iterations++;
        }

        return MoreMath.INSTANCE.round(guess, 7);
    }

    public final double syd(double cost, double salvage, double life, double period) {
        // The denominator is the sum of years 1 to life: cost 1000, salvage 100, life 5 and period
        // 1 give 900 * 5 / 15 = 300.
        return ((cost - salvage) * (life - period + 1)) / (((life + 1) * life) / 2);
    }

    public final double sln(double cost, double salvage, double life) {
        return (cost - salvage) / life;
    }
}
