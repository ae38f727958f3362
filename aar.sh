# Unpacks the AARs; aapt makes R for the app and each AAR.
set -e
mkdir -p target/gen target/aar
res= packages=
for aar in target/dependency/*.aar; do
  dir=target/aar/$(basename $aar .aar)
  unzip -qo $aar -d $dir
  if [ -f $dir/classes.jar ]; then unzip -qo $dir/classes.jar -d target/classes; fi
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
  case $aar in *appcompat-v7*|*support-compat*) ;; *) if [ -d $dir/res ]; then res="$res -S $dir/res"; fi ;; esac
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
  -S src/main/res $res -F target/picpro.apk -J target/gen --extra-packages ${packages#:}
