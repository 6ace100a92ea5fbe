#!/bin/bash -e
# Builds without Gradle: npm and Maven fetch the libraries, aapt2 links the resources, mvn compiles and tests.
npm ci
cap=node_modules/@capacitor/android/capacitor/src/main
t=target
rm -rf $t
mvn -q dependency:copy-dependencies -DoutputDirectory=$t/deps
pkgs=com.getcapacitor.android
for a in $t/deps/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ]; then aapt2 compile --dir $d/res -o $d.zip; fi
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt2 compile --dir $cap/res -o $t/deps/capacitor.zip
aapt2 compile --dir src/main/res -o $t/app.zip
awk '/class/ {t = $5} /int/ {n = $4; if (t == "style") gsub("_", ".", n); printf "solutions.defyne.chat:%s/%s = 0x%x\n", t, n, $6}' \
  src/main/java/solutions/defyne/chat/R.java > $t/ids
aapt2 link -I $t/deps/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $cap/assets --auto-add-overlay \
  --stable-ids $t/ids --java $t/src --extra-packages $pkgs -o $t/app.apk $t/deps/*.zip -R $t/app.zip
cp -r $cap/java/. src/main/java/. $t/src
mvn "${@:-test}"
