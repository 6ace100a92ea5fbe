#!/bin/bash -e
# Builds without Gradle: npm and Maven fetch the libraries, aapt2 links the resources, mvn compiles and tests.
npm ci
cap=node_modules/@capacitor/android/capacitor/src/main
rm -rf target
mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps
pkgs=com.getcapacitor.android
for a in target/deps/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  if [ -d $d/res ]; then aapt2 compile --dir $d/res -o $d.zip; fi
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $cap/res -o target/deps/capacitor.zip
aapt2 compile --dir src/main/res -o target/app.zip
awk '/class/ {t = $5} /int/ {n = $4; if (t == "style") gsub("_", ".", n); printf "solutions.defyne.chat:%s/%s = 0x%x\n", t, n, $6}' \
  src/main/java/solutions/defyne/chat/R.java > target/ids
aapt2 link -I target/deps/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $cap/assets --auto-add-overlay \
  --stable-ids target/ids --java target/src --extra-packages $pkgs -o target/app.apk target/deps/*.zip -R target/app.zip
cp -r $cap/java/. src/main/java/. target/src
mvn "${@:-test}"
