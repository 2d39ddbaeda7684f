#!/usr/bin/env bash
# Unpacks the AARs that pom.xml hands in, as Maven puts none on a class path, and links R.
set -e
t=target/aar
rm -rf $t && mkdir -p $t
for a in "$@"; do
  d=$t/$(basename $a .aar)
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
  pk=$pk:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  [ -d $d/res ] || continue
  grep -rl android:lStar $d/res | xargs -r sed -i /android:lStar/d # not in API 29
  aapt2 compile --dir $d/res -o $d.zip
done
aapt2 compile --dir src/main/res -o $t/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay $t/*.zip --java $t/r --extra-packages ${pk#:} -o target/app.apk
javac -d target/classes $(find $t/r -name R.java)
