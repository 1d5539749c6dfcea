#!/bin/bash
set -e
T=target
rm -rf $T/aar $T/res-libs && mkdir -p $T/aar $T/res-libs $T/classes $T/generated-sources/r $T/classes/com/android/tools
PK=""
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); mkdir -p $T/aar/$n; unzip -qo $f -d $T/aar/$n
  [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d $T/aar/$n/res ] && [ "$(ls $T/aar/$n/res)" ]; then
    cp -r $T/aar/$n/res $T/res-libs/$n
    PK="$PK:$(grep -oP 'package="\K[^"]+' $T/aar/$n/AndroidManifest.xml)"
  fi
done
find $T/res-libs -maxdepth 2 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
python3 tools/prep-res.py $T/res-libs
S=""; for d in $T/res-libs/*; do S="$S -S $d"; done
# Debian's aapt knows the API 29 framework: it is given the manifest without the API 34 service type.
sed 's/ android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > $T/AndroidManifest.xml
aapt package -f -m -J $T/generated-sources/r -M $T/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  --extra-packages ${PK#:} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --min-sdk-version 24 --target-sdk-version 34
for f in $(grep -rl "int ColorStateListItem_lStar" $T/generated-sources/r); do sed -i -E "s/public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);/\0 public static \1int ColorStateListItem_android_lStar = \2;/" $f; done
cat > $T/classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.eltevel.gamebooster
EOP
