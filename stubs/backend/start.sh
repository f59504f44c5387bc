#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend/Backend.java) on 127.0.0.1:443. First creates, if
# missing, its self-signed certificate (keystore.p12) and the trust store the app's JVM uses
# (truststore.p12, password changeit) in stubs/backend/tls/. Exits 0 if port 443 is already served.
set -e
cd "$(dirname "$0")/../.."
tls=stubs/backend/tls
host=$(sed -n 's/^api_host=//p' stubs/backend.properties).com
mkdir -p $tls
exec 9>$tls/.lock
flock 9
if [ ! -f $tls/truststore.p12 ]; then
    rm -f $tls/keystore.p12 $tls/backend.crt
    keytool -genkeypair -keystore $tls/keystore.p12 -storetype PKCS12 -storepass changeit \
        -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$host" \
        -ext "SAN=dns:$host,dns:i.imgur.com"
    keytool -exportcert -rfc -keystore $tls/keystore.p12 -storepass changeit -alias backend \
        -file $tls/backend.crt
    keytool -importcert -noprompt -keystore $tls/truststore.p12 -storetype PKCS12 \
        -storepass changeit -alias backend -file $tls/backend.crt
fi
exec 9>&-
if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    exit 0
fi
exec java stubs/backend/Backend.java
