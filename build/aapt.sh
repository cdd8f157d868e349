# Run by Maven in generate-sources: puts the classes of the AARs that target/aars holds on the class
# path (target/classes), links the app's res/ with theirs through Debian's aapt into
# target/resources.ap_, and writes R for the app and for each library package.
set -e
t=target r=$t/generated-sources/r
rm -rf $t/aar $t/res $r
mkdir -p $t/aar $t/classes $r
cp -r src/main/res $t/res
mv $t/res/navigation $t/res/xml
sed -i 's|@navigation/|@xml/|' $t/res/layout/*.xml
S= P=
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename $a .aar)
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
    P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    [ -d $d/res ] || continue
    find $d/res -name '*.xml' | xargs -r sed -i -E -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g'
    find $d/res -name '*.xml' -not -path '*/values*' | xargs -r sed -i 's|"@id/|"@+id/|g'
    S="$S -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/res $S \
    -I /usr/share/android-framework-res/framework-res.apk -J $r -F $t/resources.ap_
app=$r/com/galvizo/discovery/h12/R.java
sed -i 's/public static final class/public static class/' $app
for p in $P; do
    f=$r/$(echo $p | tr . /)/R.java
    mkdir -p $(dirname $f)
    { echo "package $p; public final class R {"
      sed -n 's/ *public static class \([a-z]*\) .*/public static final class \1 extends com.galvizo.discovery.h12.R.\1 {}/p' $app
      echo "}"; } > $f
done
