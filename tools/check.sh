#!/bin/bash
# Developer check: compiles every source that is meant to be in the build (all of src/main/java but
# tools/stay-out.txt, plus stubs/) into a private folder, with its own R from src/main/res.
# Needs one `mvn -q package -DskipTests` (or any build) first for target/classes and target/cp.txt.
# Usage: tools/check.sh [grep-pattern for the error lines to show]
cd "$(dirname "$0")/.."
O=$(mktemp -d /tmp/check.XXXX)
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
S=""; for d in target/res-libs/*; do S="$S -S $d"; done
PK=$(for f in target/aar/*/AndroidManifest.xml; do n=$(dirname $f); [ -d $n/res ] && ls $n/res | grep -q . && grep -oP 'package="\K[^"]+' $f; done | sort -u | paste -sd:)
mkdir -p $O/r $O/out
sed 's/ android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > $O/AndroidManifest.xml
aapt package -f -m -J $O/r -M $O/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  --extra-packages $PK -I /usr/share/android-framework-res/framework-res.apk --min-sdk-version 24 --target-sdk-version 34 2>&1 | grep -v "^warning\|^$" | head -50
for f in $(grep -rl "int ColorStateListItem_lStar" $O/r); do sed -i -E "s/public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);/\0 public static \1int ColorStateListItem_android_lStar = \2;/" $f; done
CP="target/classes:$(cat target/cp.txt)"
if grep -q "<id>kotlin-compile</id>" pom.xml; then
  K=~/.m2/repository/org/jetbrains
  KC=$(ls $K/kotlin/kotlin-compiler-embeddable/1.9.24/*.jar $K/kotlin/kotlin-stdlib/1.9.24/*.jar $K/kotlin/kotlin-script-runtime/1.9.24/*.jar $K/kotlin/kotlin-reflect/1.6.10/*.jar $K/kotlin/kotlin-daemon-embeddable/1.9.24/*.jar $K/intellij/deps/trove4j/1.0.20200330/*.jar $K/annotations/13.0/*.jar 2>/dev/null | paste -sd:)
  java -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -Xskip-metadata-version-check -no-stdlib -jvm-target 17 -cp "$CP" -d $O/out src/main/java/unnamed/HttpFlagsUtils.kt 2>&1 | grep -v "^warning" | head -40
fi
find src/main/java -name '*.java' | sed 's|src/main/java/||' | grep -vxF -f tools/stay-out.txt | sed 's|^|src/main/java/|' > $O/files
find stubs $O/r -name '*.java' >> $O/files
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d $O/out -cp "$CP:$O/out" @$O/files 2>&1 | grep -E '^[^ ].*\.java:[0-9]+: error' > $O/errors
echo "$(wc -l < $O/errors) errors ($O/errors)"
if [ -n "$1" ]; then grep -E "$1" $O/errors | head -200; else cut -d: -f1 $O/errors | sort | uniq -c | sort -rn | head -60; fi
