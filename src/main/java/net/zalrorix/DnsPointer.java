/*
 * Records a host together with a last-used timestamp and a flag saying whether the host is an IP
 * address.
 */
package net.zalrorix;

import android.text.TextUtils;

public class DnsPointer {
    public String host;
    public long hot;
    public boolean isIp;

    /**
     * Equality and hashCode use host alone, so two pointers for the same host are equal whatever
     * their hot and isIp values, and a hash set keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || DnsPointer.class != o.getClass()) {
            return false;
        }

        DnsPointer other = (DnsPointer) o;
        return TextUtils.equals(host, other.host);
    }

    @Override
    public int hashCode() {
        return host == null ? 0 : host.hashCode();
    }

    @Override
    public String toString() {
        return "DNSPointer{" +
               "host='" + host + '\'' +
               ", hot=" + hot +
               ", isIp=" + isIp +
               '}';
    }

    public String getHost() {
        return host;
    }

    public long getHot() {
        return hot;
    }

    public boolean isIp() {
        return isIp;
    }

    /**
     * Stamps hot with the current wall-clock time in milliseconds.
     */
    public synchronized void touch() {
        hot = System.currentTimeMillis();
    }
}
