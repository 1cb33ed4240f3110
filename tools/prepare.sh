#!/bin/sh
# Build step (generate-sources): unpacks the aars, makes R with aapt, writes Robolectric's
# test_config.properties and the stub backend's TLS keystore.
# Arguments: local Maven repository, framework-res.apk, keystore path.
set -e
REPO=$1; FRAMEWORK=$2; KEYSTORE=$3
T=target
CI=$REPO/me/relex/circleindicator/1.2.2/circleindicator-1.2.2.aar
mkdir -p $T/classes $T/aar/circleindicator $T/aar/monitor $T/generated-sources/r $T/test-classes/com/android/tools
unzip -o -q $CI classes.jar 'res/*' -d $T/aar/circleindicator
unzip -o -q $T/aar/circleindicator/classes.jar -d $T/classes
unzip -o -q $REPO/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar -d $T/aar/monitor
aapt package -f -m --auto-add-overlay --extra-packages me.relex.circleindicator \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    -S $T/aar/circleindicator/res -I $FRAMEWORK -F $T/resources.ap_
rm -f $T/generated-sources/r/com/beldedex/Meeting/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.beldedex.Meeting
PROPS
if [ ! -f "$KEYSTORE" ]; then
    SAN=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' stubs/hosts)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -dname CN=stub -ext "SAN=$SAN" \
        -validity 3650 -storetype PKCS12 -keystore "$KEYSTORE" -storepass changeit -keypass changeit
fi
